package modules.app.framework.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Screens registered by name; a missing name means the screen is not in this build.
 */
public class Router {

    public static final Map<String, PageRoute> ROUTES = new HashMap<>();
}

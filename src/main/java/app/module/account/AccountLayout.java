package app.module.account;

import com.talbevia.account.R;

/**
 * Layouts of the account screens.
 */
public class AccountLayout {

    public static final int activity_register = R.layout.activity_register;
}

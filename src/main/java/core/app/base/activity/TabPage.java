package core.app.base.activity;

/**
 * A page of a tab host, as it reports to BaseScrollTabGroupActivity.onDataChanged.
 */
public interface TabPage {
}

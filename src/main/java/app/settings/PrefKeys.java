package app.settings;

/**
 * Keys of the values kept in the default shared preferences.
 */
public class PrefKeys {

    /**
     * HdVideoApp reads the font size index under this key.
     */
    public static final String searchOrders = "searchOrders";

    /**
     * MainActivity saves the selected drawer position under this key.
     */
    public static final String lastOpenedPage = "lastOpenedPage";
}

/*
 * Callback that receives a drawer row position; the fragment implements it for adapter clicks, and
 * the host activity implements it for the fragment's selections.
 */
package tortemex.hdvideoplayer.utils;

public interface NavigationListener {
    void onNavigationDrawerItemSelected(int position);
}

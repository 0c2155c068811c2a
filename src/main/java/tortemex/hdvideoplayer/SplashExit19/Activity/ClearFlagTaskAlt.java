package tortemex.hdvideoplayer.SplashExit19.Activity;

/**
 * Same effect as ClearFlagTask: it only resets doubleBackToExitPressedOnce to false.
 */
class ClearFlagTaskAlt implements Runnable {

    final Splash_activity activity;

    ClearFlagTaskAlt(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.doubleBackToExitPressedOnce = false;
    }
}

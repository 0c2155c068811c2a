package tortemex.hdvideoplayer.SplashExit19.Activity;

/**
 * Clears the double-back flag when run, typically after a posted delay.
 */
class ClearFlagTask implements Runnable {

    final Splash_activity activity;

    ClearFlagTask(Splash_activity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.doubleBackToExitPressedOnce = false;
    }
}

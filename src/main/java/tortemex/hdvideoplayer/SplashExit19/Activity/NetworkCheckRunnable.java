package tortemex.hdvideoplayer.SplashExit19.Activity;

// Opens the main screen after a delay if canOpenMain is still set
class NetworkCheckRunnable implements Runnable {

    final SplashScreen screen;

    NetworkCheckRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Reads canOpenMain at run time, not when posted; clearing it before the delay ends cancels
        // the open.
        if (screen.canOpenMain) {
            screen.openMainAndFinish();
        }
    }
}

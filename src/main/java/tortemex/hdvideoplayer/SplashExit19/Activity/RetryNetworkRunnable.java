package tortemex.hdvideoplayer.SplashExit19.Activity;

// Retry check after ad load failure
class RetryNetworkRunnable implements Runnable {

    final SplashAdListener owner;

    RetryNetworkRunnable(SplashAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads canOpenMain when it runs, so clearing it during the delay prevents a second open.
        if (owner.screen.canOpenMain) {
            owner.screen.openMainAndFinish();
        }
    }
}

package app.ad.loader;

import ad.download.AdUtils;
import app.util.log.Logger;

/**
 * Checks, after a click, whether the clicked app ad is already installed, so that it does not
 * count as a new coin task.
 */
public class CoinTaskFilterTask implements Runnable {
    private final AdController controller;

    public CoinTaskFilterTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.adEntity != null && AdUtils.isNotEmpty(controller.adEntity.mPkgName)) {
            boolean installed = AdUtils.isAppInstalled(controller.context, controller.adEntity.mPkgName);
            Logger.log("coin task " + controller.adEntity.mPkgName + (installed ? " installed already" : " new"));
        }
    }
}

package ad.download;

public final class ReportThread extends Thread {
    public final String url;

    public ReportThread(String url){
        this.url = url;
    }

    @Override
    public void run() {
        AdUtils.httpGet(url);
    }
}

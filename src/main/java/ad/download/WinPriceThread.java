package ad.download;

public final class WinPriceThread extends Thread {
    public final String url;

    public WinPriceThread(String url){
        this.url = url;
    }

    @Override
    public void run() {
        String urlNew = url;
        if(urlNew.contains("%%WIN_PRICE%%")){
            StringBuffer sb = new StringBuffer();
            String[] params = url.split("&");
            for(int i=0;i<params.length;i++){
                String key = params[i];
                if(key.contains("%%WIN_PRICE%%")){
                    key = key.split("=")[0]+"=0";
                }
                sb.append(key);
                sb.append("&");
            }
            sb.deleteCharAt(sb.length()-1);
            urlNew = sb.toString();
        }
        AdUtils.httpGet(urlNew);
    }
}

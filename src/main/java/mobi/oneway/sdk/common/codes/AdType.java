/*
 * Ad kinds with numeric codes; fromCode maps a code back to its kind, and toString prints the code
 * rather than the name.
 */
package mobi.oneway.sdk.common.codes;

public enum AdType {
    unknown(0),rewarded(1),feed(2),interstitial(3),banner(4),recommend(5),interstitialimage(6), splash(7);
    private int code;
    AdType(int code){
        this.code = code;
    }
    /**
     * Indexes values() by the code, so each code must equal its constant's position; fromCode(3)
     * gives interstitial, while fromCode(-1) or fromCode(8) gives unknown.
     */
    public static AdType fromCode(int code){
        AdType[] types = AdType.values();
        if(code < 0 || code > types.length - 1)
            return types[0];
        return types[code];
    }
    public int getCode(){
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }


}

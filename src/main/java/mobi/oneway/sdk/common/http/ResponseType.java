package mobi.oneway.sdk.common.http;

public enum ResponseType {
    SUCCESS("success", true),
    FAILURE("failure", false);

    private final String name;
    private final boolean success;

    ResponseType(String name, boolean success) {
        this.name = name;
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public boolean isSuccess() {
        return success;
    }
}

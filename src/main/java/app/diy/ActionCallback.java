package app.diy;

public interface ActionCallback {
    void execute();
}

package app.diy;

public final class NoOpAdListener implements i4.b_2 {

    public static final NoOpAdListener instance = new NoOpAdListener();

    @Override
    public final void a(i4.a_2 initializationStatus) {/*Do nothing*/}
}

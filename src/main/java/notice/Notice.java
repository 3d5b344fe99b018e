package notice;

/** Messages to the user. */
public final class Notice {
    private Notice() {
    }

    public static NoticeBuilder builder() {
        return new NoticeBuilder();
    }
}

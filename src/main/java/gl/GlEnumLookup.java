package gl;

/**
 * Turns a GL enum constant into the int that GlConstants keeps for it; the GL values are used as
 * they are.
 */
public final class GlEnumLookup {

    private GlEnumLookup() {
    }

    public static int of(int glEnum) {
        return glEnum;
    }
}

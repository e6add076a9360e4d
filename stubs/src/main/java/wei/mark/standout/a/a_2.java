package wei.mark.standout.a;

/**
 * Stand-in for the floating-window library's window flags. The short names are the ones the app
 * calls. a asks for the title bar (with the window's title and icon); the others are behaviour
 * flags that the stand-in keeps on the window without acting on them.
 */
public class a_2 {
	public static final int a = 1;
	public static final int f = 1 << 5;
	public static final int g = 1 << 6;
	public static final int i = 1 << 8;
	public static final int j = 1 << 9;
	public static final int l = 1 << 11;
}

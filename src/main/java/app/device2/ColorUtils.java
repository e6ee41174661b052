/*
 * Forces full alpha on a color whose alpha byte is 0, e.g. 0x00FF0000 becomes 0xFFFF0000.
 */
package app.device2;

/**
 * 颜色转换
 */
public class ColorUtils {
	public static int ensureOpaque(int color) {
		if ((color & 0xff000000) == 0) {
			// no alpha channel
			return color | 0xff000000;
		} else {
			return color;
		}
	}
}

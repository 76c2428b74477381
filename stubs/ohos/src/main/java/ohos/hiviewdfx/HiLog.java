// Stand-in for the platform's HiLog: prints the formatted line to stderr.
package ohos.hiviewdfx;

public class HiLog {
    public static int debug(HiLogLabel label, String format, Object... args) {
        return print("D", label, format, args);
    }

    public static int info(HiLogLabel label, String format, Object... args) {
        return print("I", label, format, args);
    }

    public static int warn(HiLogLabel label, String format, Object... args) {
        return print("W", label, format, args);
    }

    public static int error(HiLogLabel label, String format, Object... args) {
        return print("E", label, format, args);
    }

    private static int print(String level, HiLogLabel label, String format, Object... args) {
        // %{public} and %{private} mark what the platform may show; here both print plainly.
        String line = String.format(format.replace("%{public}", "%").replace("%{private}", "%"), args);
        System.err.println(level + "/" + label.tag + ": " + line);
        return line.length();
    }
}

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

/**
 * Points served AARs built against the old support library (android.support.v4) at the androidx classes
 * the build has, as Android's jetifier does: rewrites the class names in each class file's constant pool.
 * Only the support classes those AARs use are mapped (com.astuetz.PagerSlidingTabStrip: ViewPager, PagerAdapter).
 * usage: java Jetify.java <class file>...
 */
public class Jetify {
    static final String[][] MAP = {
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    };

    public static void main(String[] args) throws IOException {
        for (String a : args) {
            Path p = Paths.get(a);
            byte[] out = rewrite(Files.readAllBytes(p));
            if (out != null) Files.write(p, out);
        }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    String s = in.readUTF();
                    String t = s;
                    for (String[] m : MAP) t = t.replace(m[0], m[1]);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: copy(in, out, 2); break;
                case 15: copy(in, out, 3); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: copy(in, out, 4); break;
                case 5: case 6: copy(in, out, 8); i++; break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        if (!changed) return null;
        byte[] rest = in.readAllBytes();
        out.write(rest);
        out.flush();
        return bytes.toByteArray();
    }

    static void copy(DataInputStream in, DataOutputStream out, int n) throws IOException {
        byte[] buf = new byte[n];
        in.readFully(buf);
        out.write(buf);
    }
}

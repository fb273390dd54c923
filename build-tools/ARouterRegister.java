/*
 * Reads LogisticsCenter.class into an ASM tree and gathers route class names from the file names
 * in the routes directory. It then strips the ldc/register pairs already in loadRouterMap, inserts
 * one pair per route class before each RETURN and writes the class back in place. Names are kept
 * in a sorted set, so the call order is the same on every run, whatever order the directory lists
 * them in.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * ARouter's "register by plugin" step of the Maven build (run by exec-maven-plugin in
 * process-classes, after javac): fills the empty {@code LogisticsCenter.loadRouterMap()} in
 * target/classes with one {@code register("<class>")} call for every
 * {@code com.alibaba.android.arouter.routes.ARouter$$Root$$*}, {@code $$Providers$$*} and
 * {@code $$Interceptors$$*} class found there (the app's own and those unpacked from AARs), so that
 * {@code ARouter.init} loads the route map without scanning dex files. Running it again first drops
 * the calls it added before, so the result is the same however often it runs.
 *
 * <p>Arguments: {@code --classes=<dir>} (default {@code target/classes}).
 */
public class ARouterRegister {

    private static final String LOGISTICS_CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    private static final String ROUTES_DIR = "com/alibaba/android/arouter/routes";
    private static final String[] PREFIXES = {"ARouter$$Root$$", "ARouter$$Providers$$", "ARouter$$Interceptors$$"};

    public static void main(String[] args) throws IOException {
        Path classes = Paths.get("target/classes");
        for (String a : args) {
            if (a.startsWith("--classes=")) classes = Paths.get(a.substring("--classes=".length()));
        }
        Path center = classes.resolve(LOGISTICS_CENTER + ".class");
        // Without LogisticsCenter there is nothing to patch, so the tool returns normally instead
        // of failing the build.
        if (!Files.exists(center)) {
            System.out.println("[arouter-register] no " + LOGISTICS_CENTER + ".class in " + classes + ": nothing to do");
            return;
        }
        TreeSet<String> routeClasses = new TreeSet<>();
        Path routes = classes.resolve(ROUTES_DIR);
        // With no routes directory the set stays empty; the method is still rewritten, with
        // earlier calls removed and none added.
        if (Files.isDirectory(routes)) {
            try (Stream<Path> files = Files.list(routes)) {
                // "ARouter$$Root$$app.class" becomes
                // "com.alibaba.android.arouter.routes.ARouter$$Root$$app", the dotted name handed
                // to register.
                files.map(p -> p.getFileName().toString())
                        .filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - ".class".length()))
                        .filter(ARouterRegister::isRouteClass)
                        .forEach(n -> routeClasses.add((ROUTES_DIR + "/" + n).replace('/', '.')));
            }
        }

        ClassNode node = new ClassNode();
        // Flags 0 keep the debug info and stack map frames; the inserted code adds no branch
        // targets, so those frames still hold for the writer.
        new ClassReader(Files.readAllBytes(center)).accept(node, 0);
        MethodNode load = null;
        for (MethodNode m : node.methods) {
            if (m.name.equals("loadRouterMap") && m.desc.equals("()V")) load = m;
        }
        if (load == null) throw new IllegalStateException("LogisticsCenter has no loadRouterMap()");

        // Removing first makes a rerun replace the earlier list instead of appending a second
        // copy.
        int removed = removeRegisterCalls(load.instructions);
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode insn : load.instructions) {
            if (insn.getOpcode() == Opcodes.RETURN) returns.add(insn);
        }
        // Each return gets its own InsnList, since insertBefore moves the nodes out of the list
        // passed in and leaves it empty.
        for (AbstractInsnNode ret : returns) {
            InsnList calls = new InsnList();
            for (String name : routeClasses) {
                calls.add(new LdcInsnNode(name));
                calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, LOGISTICS_CENTER, "register", "(Ljava/lang/String;)V", false));
            }
            load.instructions.insertBefore(ret, calls);
        }
        // Each pair pushes one string that register pops, so one stack slot suffices;
        // ClassWriter(0) computes no max values, so this has to be set by hand.
        load.maxStack = Math.max(load.maxStack, 1);

        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        Files.write(center, writer.toByteArray());
        System.out.println("[arouter-register] LogisticsCenter.loadRouterMap registers " + routeClasses.size()
                + " classes" + (removed > 0 ? " (replaced " + removed + " earlier calls)" : "") + ": " + routeClasses);
    }

    private static boolean isRouteClass(String simpleName) {
        // For "ARouter$$Root$$app$1" the search starts after the last "$$" and finds a '$', so
        // nested and anonymous classes are rejected; "ARouter$$Root$$app" has none after it.
        if (simpleName.indexOf('$', simpleName.lastIndexOf("$$") + 2) >= 0) return false; // nested classes
        for (String p : PREFIXES) {
            // The length check rejects a bare prefix with no module suffix after it.
            if (simpleName.startsWith(p) && simpleName.length() > p.length()) return true;
        }
        return false;
    }

    /** Drops the {@code ldc "<name>"; invokestatic register(String)} pairs a former run added. */
    private static int removeRegisterCalls(InsnList insns) {
        int removed = 0;
        for (AbstractInsnNode insn = insns.getFirst(); insn != null; ) {
            AbstractInsnNode next = insn.getNext();
            if (insn instanceof LdcInsnNode && ((LdcInsnNode) insn).cst instanceof String
                    && next instanceof MethodInsnNode
                    && ((MethodInsnNode) next).owner.equals(LOGISTICS_CENTER)
                    && ((MethodInsnNode) next).name.equals("register")) {
                // The following node is taken before removal, because removing the pair unlinks
                // it. Any string ldc followed by a LogisticsCenter.register call counts, and the
                // return value is the number of pairs dropped.
                AbstractInsnNode after = next.getNext();
                insns.remove(insn);
                insns.remove(next);
                removed++;
                insn = after;
            } else {
                insn = next;
            }
        }
        return removed;
    }
}

/*
 * Stand-in for the handset firmware (a device, not rebuilt): this java agent binds every
 * native method of a project class to the public static method of the same name and
 * descriptor in firmware.<the class's full name>; an instance native passes its receiver first.
 */
package firmware;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.GeneratorAdapter;

public class Agent {
    /** The instrumentation the agent was started with; stand-ins ask it for loaded classes. */
    public static Instrumentation instrumentation;

    public static void premain(String args, Instrumentation inst) {
        instrumentation = inst;
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class c, ProtectionDomain d, byte[] b) {
                if (loader == null || !(name.startsWith("com/") || name.startsWith("javax/microedition/"))) return null;
                ClassReader r = new ClassReader(b);
                ClassWriter w = new ClassWriter(r, ClassWriter.COMPUTE_MAXS);
                r.accept(new ClassVisitor(Opcodes.ASM9, w) {
                    public MethodVisitor visitMethod(int acc, String m, String desc, String sig, String[] ex) {
                        if ((acc & Opcodes.ACC_NATIVE) == 0) return super.visitMethod(acc, m, desc, sig, ex);
                        acc &= ~Opcodes.ACC_NATIVE;
                        GeneratorAdapter g = new GeneratorAdapter(super.visitMethod(acc, m, desc, sig, ex), acc, m, desc);
                        String target = desc;
                        if ((acc & Opcodes.ACC_STATIC) == 0) { g.loadThis(); target = "(L" + name + ";" + desc.substring(1); }
                        g.loadArgs();
                        g.visitMethodInsn(Opcodes.INVOKESTATIC, "firmware/" + name, m, target, false);
                        g.returnValue();
                        g.endMethod();
                        return null;
                    }
                }, 0);
                return w.toByteArray();
            }
        });
    }
}

package com.belrenia.bealinks;

/**
 * The test JVM's system class loader (surefire's -Djava.system.class.loader). On a device the
 * system class loader holds the one framework; here the class path holds a second, plain copy of
 * android-all beside the one Robolectric's sandbox instruments. Code that looks framework classes
 * up through the system class loader (appcompat's resources inflate drawables that way) gets them
 * from the sandbox the calling thread runs in, so the framework comes only from the sandbox.
 */
public class SandboxSystemClassLoader extends ClassLoader {

    /**
     * Marks a thread that is already asking the sandbox. If the sandbox asks back through this
     * loader, it gets parent-first loading instead of endless recursion.
     */
    private static final ThreadLocal<Boolean> asking = new ThreadLocal<>();

    public SandboxSystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        // Only framework names are redirected. An unset context loader, this loader or its parent
        // would add nothing or loop.
        if ((name.startsWith("android.") || name.startsWith("com.android.")) && asking.get() == null
                && sandbox != null && sandbox != this && sandbox != getParent()) {
            asking.set(Boolean.TRUE);
            try {
                return sandbox.loadClass(name);
            } finally {
                asking.remove();
            }
        }
        return super.loadClass(name, resolve);
    }
}

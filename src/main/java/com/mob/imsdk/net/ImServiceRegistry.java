/*
 * Registers the "MOBIM" product with a ProductInfoProvider on construction; getInstance asks the
 * base class's a for the instance under that same name.
 */
package com.mob.imsdk.net;

public class ImServiceRegistry extends com.mob.tools.a.c_2 {
    private ImServiceRegistry() {
        a("MOBIM", new ProductInfoProvider(this));
    }

    public static com.mob.tools.a.c_2 create() {
        return new ImServiceRegistry();
    }

    public static com.mob.tools.a.c_2 getInstance() {
        return a("MOBIM", true);
    }

    @Override
    protected String a() {
        return "MOBIM";
    }
    
}

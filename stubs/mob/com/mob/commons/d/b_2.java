// Stands in for MobCommons' DefaultLogsCollector (obfuscated com.mob.commons.d.b_2): an SDK names its
// tag b() and version a() to the logger.
package com.mob.commons.d;

public abstract class b_2 {
    protected abstract String b();

    protected abstract int a();
}

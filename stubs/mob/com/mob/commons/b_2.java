// Stands in for MobCommons' MobProduct of the IM SDK (obfuscated com.mob.commons.b_2), handed to the
// device authorizer.
package com.mob.commons;

public class b_2 {
}

// Stand-in for the host's ArrayUtils: hands on to commons-lang3.
package kd.bos.dataentity.utils;

public class ArrayUtils extends org.apache.commons.lang3.ArrayUtils {
}

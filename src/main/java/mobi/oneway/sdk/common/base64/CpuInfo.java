/*
 * Reads /proc/cpuinfo through SystemUtil.readFile and pulls one field with RegexUtil.find,
 * capturing the text after the colon up to the line break; an IOException is printed and gives "".
 */
package mobi.oneway.sdk.common.base64;

import java.io.IOException;

public class CpuInfo {
	
	public static String getCpuModelName() {
		try {
			String procCpuInfo = SystemUtil.readFile("/proc/cpuinfo");
			return RegexUtil.find(procCpuInfo, "model name\\s*:\\s*(.+?)[\r\n]+", 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";
	}
	
	public static String getCpuAddressSizes() {
		try {
			String procCpuInfo = SystemUtil.readFile("/proc/cpuinfo");
			return RegexUtil.find(procCpuInfo, "address sizes\\s*:\\s*(.+?)[\r\n]+", 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "";
	}
}

/*
 * Stand-in for the serial port library org.vesalainen.comm (not available here): lists the serial
 * devices this machine has (/dev/ttyS*, /dev/ttyUSB*, /dev/ttyACM*).
 */
package org.vesalainen.comm.channel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SerialChannel {

	public static List<String> getAllPorts() {
		List<String> portas = new ArrayList<>();
		File[] devs = new File("/dev").listFiles((d, n) -> n.matches("tty(S|USB|ACM)\\d+"));
		if (devs != null) {
			Arrays.stream(devs).map(File::getPath).sorted().forEach(portas::add);
		}
		return portas;
	}
}

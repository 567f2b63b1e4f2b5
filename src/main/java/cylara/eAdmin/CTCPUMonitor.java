package cylara.eAdmin;

/**
 * Gauge of the CPU usage of a Keetha system
 */
public class CTCPUMonitor extends CTMemoryMonitor
{
	public CTCPUMonitor()
	{
		super();
	}

	protected Object[] getReading(CTKeethaSystemConfig system)
	{
		return new Object[] { system._CpuUsage, 100, "CPU " + system._CpuUsage + "%" };
	}
}

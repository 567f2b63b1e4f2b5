package cylara.eAdmin;

/**
 * Gauge of the disk space in use on a Keetha system (MB)
 */
public class CTDiskSpace extends CTMemoryMonitor
{
	public CTDiskSpace()
	{
		super();
	}

	protected Object[] getReading(CTKeethaSystemConfig system)
	{
		int used = system._totalDiskSpace - system._freeDiskSpace;
		return new Object[] { used, system._totalDiskSpace,
			"Disk: " + used + " of " + system._totalDiskSpace + " MB" };
	}
}

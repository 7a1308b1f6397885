package unnamed;

public class IpRange {

	private String id;
	private String startAddress;
	private String endAddress;

	public IpRange() {
		this("-1", "0.0.0.0", "255.255.255.255");
	}

	public IpRange(String id, String startAddress, String endAddress) {
		this.id = id;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
	}

	public final String getId() {
		return id;
	}

	public final String getStartAddress() {
		return startAddress;
	}

	public final String getEndAddress() {
		return endAddress;
	}

	public final boolean equals(Object object) {
		if (object == null || !(object instanceof IpRange)) {
			// the Object to compare is null or not an IpRange,
			// they can never be equal
			return false;
		}
		IpRange ipRange = (IpRange) object;
		// The id is ignored, so ranges with different ids but the same addresses are equal.
		// Addresses are compared as exact text, not as numbers.
		return startAddress.equals(ipRange.getStartAddress())
				&& endAddress.equals(ipRange.getEndAddress());
	}

	public final int hashCode() {
		// Hashes the same two fields that equals compares, so equal ranges always hash alike.
		return startAddress.hashCode() * 31 + endAddress.hashCode();
	}

	public final String toString() {
		return startAddress + " - " + endAddress;
	}
}

/*
 * Serializable record holding a package name, version name, optional channelTag, sizeBytes and
 * resultCode. readFrom and writeTo use tags 0 to 4; tags 0 and 1 are required, while the rest are
 * written only when non-null or nonzero and read as optional, so default values leave their tags
 * absent from the stream.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ProbeInfo extends JceStruct {
	public String packageName;
	public String versionName;
	public String channelTag;
	public long sizeBytes;
	public int resultCode;

	public ProbeInfo() {
		packageName = "";
		versionName = "";
		channelTag = null;
		sizeBytes = 0L;
		resultCode = 0;
	}

	@Override
	public JceStruct newInit() {
		return new ProbeInfo();
	}

	@Override
	public void readFrom(JceInputStream stream) {
		packageName = stream.readString(0, true);
		versionName = stream.readString(1, true);
		channelTag = stream.readString(2, false);
		sizeBytes = stream.read(sizeBytes, 3, false);
		resultCode = stream.read(resultCode, 4, false);
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		stream.write(packageName, 0);
		stream.write(versionName, 1);
		if (channelTag != null) {
			stream.write(channelTag, 2);
		}
		if (sizeBytes != 0L) {
			stream.write(sizeBytes, 3);
		}
		if (resultCode != 0) {
			stream.write(resultCode, 4);
		}
	}
}

// Stand-in for the Tencent COS XML SDK's transfer manager: starts a simple (single PUT) upload.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    /**
     * The SDK splits large uploads by this config; ignored here.
     */
    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Uploads srcPath to bucket/cosPath; uploadId (resume) is not supported here and is ignored. */
    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLTask task = new COSXMLTask(service, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}

/*
 * Wraps the stream passed to writeTo in a counting filter, so the body the superclass writes
 * passes through it and the listener hears the running byte total after each write.
 */
package com.info.neighbourhoodfirst;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Multipart body that reports the running total of bytes written, for upload progress. */
public class CustomMultiPartEntity extends MultipartEntity {

    /**
     * Called on whatever thread writes the body, with no null check, so a listener must be given.
     */
    private final ProgressListener listener;

    public interface ProgressListener {
        void transferred(long num);
    }

    public CustomMultiPartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new filter is made on each call, so the count starts again from zero for every
        // writeTo.
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                // For example, three writes of 4096 bytes report 4096, 8192 and 12288.
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }
}

package app.framework.base.common.request;

import java.io.File;

/**
 * What RequestRunner does: type 1 downloads the URL in data into file, from offset on.
 */
public class Request {
    public static final int TYPE_DOWNLOAD = 1;

    public final int type;
    public final File file;
    public final long offset;
    public final String data;

    private Request(Builder builder) {
        type = builder.type;
        file = builder.file;
        offset = builder.offset;
        data = builder.data;
    }

    public static class Builder {
        private int type;
        private File file;
        private long offset;
        private String data;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setFile(File file, long offset) {
            this.file = file;
            this.offset = offset;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}

/*
 * Reads PNG files for a media3 player by forwarding sniff, init, read and seek to one
 * SingleSampleExtractor. That extractor is built with the PNG file signature and the image/png
 * type, so the whole file is emitted as a single sample. release does not forward to the delegate
 * and returns at once.
 */
package app.png;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

/**
 * PNG 解析器，所有操作都委托给单样本解析器
 */
public final class PngExtractor implements Extractor {
    private final SingleSampleExtractor extractor;

    /**
     * The second argument is the signature length in bytes, matching the two-byte value passed
     * first.
     */
    public PngExtractor(){
        // 35152 即 0x8950，PNG 文件签名的前两个字节
        this.extractor = new SingleSampleExtractor(35152, 2, "image/png");
    }

    @Override
    public int read(ExtractorInput input, PositionHolder output) throws IOException {
        return this.extractor.read(input, output);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return this.extractor.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        this.extractor.init(output);
    }

    @Override
    public void release() {
        return;
    }

    @Override
    public void seek(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }
}

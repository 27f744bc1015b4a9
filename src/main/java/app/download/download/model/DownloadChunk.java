/*
 * Describes one byte range of a download and its progress, and serializes it to the JSON shape
 * that DownloadDao.parseChunks reads back.
 */
package download.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadChunk {

    public int        chunkIndex;
    public String     chunkUrl;
    public long       currentOffset;
    public long       endOffset;
    public boolean    needCookie;
    public long       startOffset;
    public String     chunkCookie;
    public String     chunkReferer;
    public String     chunkEtag;

    /**
     * Only url, index, the three offsets and the cookie flag are written, as 1 or 0. chunkCookie,
     * chunkReferer and chunkEtag are therefore lost when a task is saved and reloaded.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", this.chunkUrl);
            jSONObject.put("index", this.chunkIndex);
            jSONObject.put("from", this.startOffset);
            jSONObject.put("now", this.currentOffset);
            jSONObject.put("to", this.endOffset);
            jSONObject.put("needCoo", this.needCookie ? 1 : 0);
        } catch (JSONException e) {
        }
        return jSONObject;
    }

}

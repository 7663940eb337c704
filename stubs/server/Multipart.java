package server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (not the real server): the fields and files of a
 * multipart/form-data body.
 */
public class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    final Map<String, String> fields = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    public String field(String name) {
        return fields.get(name);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    static Multipart parse(String contentType, byte[] body) throws ApiError {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, 400, "not multipart");
        }
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Multipart result = new Multipart();
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                if (headers.contains("filename=")) {
                    result.files.put(name.group(1), content);
                } else {
                    result.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
        return result;
    }
}

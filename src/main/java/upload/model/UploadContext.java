/*
 * Declares an empty class with no fields or methods.
 */
package upload.model;

public class UploadContext {
}

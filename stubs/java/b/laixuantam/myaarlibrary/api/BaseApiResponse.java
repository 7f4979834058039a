// Stand-in for the API answer marker of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.api;

import java.io.Serializable;

/**
 * Marker of the models parsed from API answers. Serializable, so models can go into a Bundle.
 */
public interface BaseApiResponse extends Serializable {
}

package unnamed;

/**
 * The name the audio modem logs under; it is Logger2, whose debug and error it inherits.
 */
public class LogUtil extends Logger2 {
}

package com.evbevex.fisheye.dorsavo;

import com.dorsavo.DorsaVo;
import com.evbevex.fisheye.logging.Logs;

/**
 * Helpers around the storage engine. (Guest of part 05 with the member the start calls; part 02
 * owns this type.)
 */
public class DorsaVoUtil {
    /** Logs which edition of the storage engine the program runs on. */
    public static void logLicensingMessage() {
        Logs.APP_LOG.info("Storage engine: DorsaVo " + DorsaVo.getVersion());
    }
}

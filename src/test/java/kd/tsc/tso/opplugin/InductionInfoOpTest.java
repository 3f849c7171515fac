/*
 * Checks the delete operation on induction info rows and its effect on the linked application
 * file.
 */
package kd.tsc.tso.opplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class InductionInfoOpTest extends OperationTestSupport {

    @Test
    void deleteFlagsRowsAndPutsTheirFilesBackInProcess() {
        // Rows 1 and 2 get isdelete 1 while row 3 stays 0. Application file 11 loses its
        // inductioninfo link and returns to B, in process, and row 1's inductionstatus is 1.
        assertTrue(run("tso_inductioninfo", "delete", 1L, 2L).isEmpty());
        assertEquals("1", row("tso_inductioninfo", 1).getString("isdelete"));
        assertEquals("1", row("tso_inductioninfo", 2).getString("isdelete"));
        assertEquals("0", row("tso_inductioninfo", 3).getString("isdelete"));
        assertNull(row("tsrsc_appfile_viewmabr", 11).get("inductioninfo"));
        assertEquals("B", row("tsrsc_appfile_viewmabr", 11).getString("filestatus"));
        assertEquals("1", row("tso_inductioninfo", 1).getString("inductionstatus"));
    }
}

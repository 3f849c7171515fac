// Stand-in for the host HR layer's operation plug-in base for bills.
package kd.hr.hbp.opplugin.web;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;

public class HRCoreBaseBillOp extends AbstractOperationServicePlugIn {
}

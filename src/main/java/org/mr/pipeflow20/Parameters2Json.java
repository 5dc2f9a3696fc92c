/*
 * Serializes the 28 user-editable fields of a Parameters into a JSON object whose key names equal
 * the field names; Json2Parameters reads them back.
 */
package org.mr.pipeflow20;

import org.json.JSONException;
import org.json.JSONObject;

public class Parameters2Json extends JSONObject {

	/**
	 * Reference values, constants such as gamma, the graph strings and results are not written, so
	 * a round trip restores them from defaults. put throws JSONException on NaN or infinite
	 * values.
	 */
	Parameters2Json(Parameters para) throws JSONException {

		put("t_end", para.t_end);
		put("ndx", para.ndx);
		put("cn", para.cn);
		put("L", para.L);
		put("d", para.d);
		put("ccx1", para.ccx1);
		put("ccx2", para.ccx2);
		put("rho_ic", para.rho_ic);
		put("z_ic", para.z_ic);
		put("u_ic", para.u_ic);
		put("Tc_ic", para.Tc_ic);
		put("rho_bc_left", para.rho_bc_left);
		put("rho_bc_right", para.rho_bc_right);
		put("z_bc_left", para.z_bc_left);
		put("z_bc_right", para.z_bc_right);
		put("p_bc_left", para.p_bc_left);
		put("p_bc_right", para.p_bc_right);
		put("xi", para.xi);
		put("Cc", para.Cc);
		put("h", para.h);
		put("hc", para.hc);
		put("T_ex", para.T_ex);
		put("q0", para.q0);
		put("K0", para.K0);
		put("Eplus", para.Eplus);
		put("nsave", para.nsave);
		put("vsp", para.vsp);
		put("linewidth", para.linewidth);
	}




}

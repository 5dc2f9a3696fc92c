package org.mr.pipeflow20;

/**
 * Model, numerics and display settings. Only the fields written by Parameters2Json are carried to
 * and from the settings screen.
 */
public class Parameters implements Cloneable{

	// Parameters which should be updated by the settings
	// Initial conditions
	double t_end = 1.2, L = 1.0, d = 0.06, ccx1 = 0.45, ccx2 = 0.55, rho_ic = 1.2, z_ic = 0.0, u_ic = 0.0, Tc_ic = 290.28;

	// Boundary conditions
	double rho_bc_left = 0.4, rho_bc_right = 1.2, z_bc_left = 0.1, z_bc_right = 0.0, p_bc_left = 1.001, p_bc_right = 1.0;

	// Input parameters
	double xi=0.3164,Cc=800,h=150,hc=100,T_ex=290.28,q0=5*Math.pow(10,6),K0=100,Eplus=600,p0=1.0,B=287.08,gamma=1.4;

	// Reference parameters
	double rhoref = 1.2;    // Initial mean density p0/(r*T_env) (with T_env = 290.28K)
	double uref = 10;       // Characteristic velocity
	double rref = 0.03;     // Characteristic radius
	double dref = 2*rref;   // Characteristic length
	double zref = 0.1;      // Reference z-value
	double pref = Math.pow(10,5); // Characteristic pressure
	/**
	 * With the defaults: 1e5/(287.08*1.2) ≈ 290.28 K, the same value as Tc_ic and T_ex. It is
	 * computed once at construction from B and rhoref, which must be declared above it.
	 */
	double Tref = pref/(B*rhoref);  // Characteristic temperature

	// Computation parameters
	int ndx = 50;
	double cn = 0.9;
	// Number of cells for the spatial discretization, CFL-Number

	// GUI parameters
	int splash_screen_duration = 1500;
	// Time between starting the app and initial page

	double vsp = 25;
	// Speed of the animation in percent of real time -> playtime = t_end * (100/vsp) seconds

	int linewidth = 2;
	// Linewidth of the graph

	int nsave=100;
	// Number of saved frames

	// Graph settings
	
	double x_min = 0.0;
	/**
	 * Index order matches rb_no: 0 density, 1 z, 2 velocity, 3 temperature. The same order applies
	 * to the title and label arrays.
	 */
	double[] y_min = {1.0, 0.0,   0.0, 200.0};
	double[] y_max = {1.0, 0.0,   0.0, 200.0};

	String[] string_graph_title = {"density","ratio of unburnt gas","velocity","temperature"};
	String	string_graph_xlabel = "x in [m]";
	String[] string_graph_ylabel = {"rho in [kg/m^3]","z","u in [m/s]","T in [K]"};

	// Filled by Simulation on its own copy
	Simulation.Results results;
	
	@Override
	public Parameters clone() {
		Parameters o = null;
		try {
			// The copy is shallow, so the arrays are shared with the original. Because the class
			// implements Cloneable, super.clone does not throw here.
			o = (Parameters) super.clone();
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}	
}

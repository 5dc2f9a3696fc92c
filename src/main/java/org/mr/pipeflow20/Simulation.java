/*
 * Keeps the gas state in per-node arrays that the constructor fills and that compute advances on
 * the thread Run starts. Each step builds every interface flux with hllc before it updates the
 * inner nodes, then ends resets both end nodes. At each save time save copies a scaled frame into
 * data.results, and send posts each Message to the creating thread's Handler for the observers.
 */
package org.mr.pipeflow20;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * 1-D compressible flow of an ideal gas carrying the mass fraction z of unburnt gas through the
 * pipe and its catalytic converter: explicit finite volumes on ndx nodes with HLLC fluxes, which
 * keep the carried z sharp at low Mach numbers. Run computes on a worker thread; observers get
 * Messages on the thread that created the Simulation.
 */
public class Simulation extends Observable {

	/** type 1 started, 2 processed (percentage from 0 to 1), 3 finished. */
	public static class Message {
		public int type;
		public double percentage;
		public long simulation_duration_ms;
	}

	/** Saved frames, node i at frame k, each divided by its reference value. */
	public static class Results {
		public double[][] rho, z, u, T;
		public double x_min, x_max;
		// In the units shown, in rb_no's order
		public double[] y_min, y_max;
	}

	public final Parameters data;
	private final Handler handler = new Handler(Looper.myLooper());
	private final int n;
	private final double dx;
	private final double[] rho, u, p, z, Tc;
	private final boolean[] converter;
	private final double[][] flux;

	public Simulation(Parameters para) {
		data = para.clone();
		n = data.ndx;
		// The nodes include both ends of 0 to L, so L = 1 with ndx = 50 gives dx = 1/49.
		dx = data.L / (n - 1);
		Results r = data.results = new Results();
		r.rho = new double[n][data.nsave];
		r.z = new double[n][data.nsave];
		r.u = new double[n][data.nsave];
		r.T = new double[n][data.nsave];
		r.x_min = data.x_min;
		r.x_max = data.L;
		// These are copies, so widening them in save leaves data's own limits as set; the given
		// limits are the least range shown.
		r.y_min = data.y_min.clone();
		r.y_max = data.y_max.clone();
		rho = new double[n];
		u = new double[n];
		p = new double[n];
		z = new double[n];
		Tc = new double[n];
		converter = new boolean[n];
		flux = new double[4][n];
		for (int i = 0; i < n; i++) {
			rho[i] = data.rho_ic;
			u[i] = data.u_ic;
			p[i] = data.p0 * data.pref;
			z[i] = data.z_ic;
			Tc[i] = data.Tc_ic;
			converter[i] = i * dx >= data.ccx1 && i * dx <= data.ccx2;
		}
		ends();
	}

	public void Run() {
		new Thread(new Runnable() {
			public void run() {
				compute();
			}
		}).start();
	}

	private void send(int type, double percentage, long ms) {
		final Message m = new Message();
		m.type = type;
		m.percentage = percentage;
		m.simulation_duration_ms = ms;
		handler.post(new Runnable() {
			public void run() {
				// Observable notifies nobody unless setChanged came first.
				setChanged();
				notifyObservers(m);
			}
		});
	}

	private void compute() {
		long start = System.currentTimeMillis();
		send(1, 0, 0);
		double t = 0;
		for (int k = 0; k < data.nsave; k++) {
			// Time steps are shortened to land on each save time
			double t_save = k * data.t_end / (data.nsave - 1);
			// k = 0 gives t_save = 0, so the loop is skipped and frame 0 is the initial state;
			// t_end = 1.2 with nsave = 100 puts frames 1.2/99 s apart.
			while (t < t_save) {
				double t_next = Math.min(t + timeStep(), t_save);
				step(t_next - t);
				t = t_next;
			}
			save(k);
			// One type 1, nsave of type 2 and one type 3 make nsave + 2 messages.
			send(2, (double) k / (data.nsave - 1), 0);
		}
		send(3, 1, System.currentTimeMillis() - start);
	}

	private double timeStep() {
		double max = 0;
		for (int i = 0; i < n; i++) {
			max = Math.max(max, Math.abs(u[i]) + Math.sqrt(data.gamma * p[i] / rho[i]));
		}
		// This is the CFL limit on the fastest wave |u| + c: u = 10, p = 1e5, rho = 1.2 and gamma
		// = 1.4 give c ≈ 341.6, so dx = 1/49 and cn = 0.9 give a step of about 5.2e-5 s.
		return data.cn * dx / max;
	}

	/** Pressure held at both ends; rho and z taken from the boundary where gas flows in. */
	private void ends() {
		// An end takes inflow when its neighbour's velocity points into the pipe; u is copied from
		// that neighbour either way.
		end(0, 1, u[1] >= 0, data.rho_bc_left, data.z_bc_left, data.p_bc_left);
		end(n - 1, n - 2, u[n - 2] <= 0, data.rho_bc_right, data.z_bc_right, data.p_bc_right);
	}

	private void end(int i, int inner, boolean inflow, double rho_bc, double z_bc, double p_bc) {
		u[i] = u[inner];
		p[i] = p_bc * data.pref;
		rho[i] = inflow ? rho_bc : rho[inner];
		z[i] = inflow ? z_bc : z[inner];
	}

	private void step(double dt) {
		double g = data.gamma, c = dt / dx;
		// All fluxes come from the old state first, because the loop below overwrites rho, u, p
		// and z node by node.
		for (int j = 0; j < n - 1; j++) {
			hllc(j);
		}
		for (int i = 1; i < n - 1; i++) {
			double r = rho[i], m = r * u[i], e = p[i] / (g - 1) + m * u[i] / 2, rz = r * z[i];
			double T = p[i] / (data.B * r);
			// Wall friction is xi/(2d) rho u|u|; the heat loss uses 4/d, the perimeter over the
			// cross-section of a round pipe.
			m += -c * (flux[1][i] - flux[1][i - 1]) - dt * data.xi / (2 * data.d) * m * Math.abs(u[i]);
			e += -c * (flux[2][i] - flux[2][i - 1]) - dt * 4 * data.h / data.d * (T - data.T_ex);
			if (converter[i]) {
				// Both terms use the unburnt mass from before this step: the gas gains q0 per
				// burnt mass, and exchange moves heat from the gas into the converter, raising Tc
				// by exchange/Cc.
				double rate = data.K0 * Math.exp(-data.Eplus / Tc[i]), exchange = 4 * data.hc / data.d * (T - Tc[i]);
				e += dt * (data.q0 * rate * rz - exchange);
				rz -= dt * rate * rz;
				Tc[i] += dt * exchange / data.Cc;
			}
			rz -= c * (flux[3][i] - flux[3][i - 1]);
			r -= c * (flux[0][i] - flux[0][i - 1]);
			rho[i] = r;
			u[i] = m / r;
			z[i] = rz / r;
			// Nodes 0 and n - 1 are not updated here; ends sets them.
			p[i] = (g - 1) * (e - m * m / (2 * r));
		}
		ends();
	}

	/** HLLC flux of rho, rho u, rho E and rho z between nodes j and j + 1. */
	private void hllc(int j) {
		int a = j, b = j + 1;
		double g = data.gamma;
		double ca = Math.sqrt(g * p[a] / rho[a]), cb = Math.sqrt(g * p[b] / rho[b]);
		double sl = Math.min(u[a] - ca, u[b] - cb), sr = Math.max(u[a] + ca, u[b] + cb);
		double s = (p[b] - p[a] + rho[a] * u[a] * (sl - u[a]) - rho[b] * u[b] * (sr - u[b]))
				/ (rho[a] * (sl - u[a]) - rho[b] * (sr - u[b]));
		// The side the contact leaves behind, and its outer wave
		int k = s >= 0 ? a : b;
		double sk = s >= 0 ? sl : sr, r = rho[k], v = u[k], e = p[k] / (g - 1) + r * v * v / 2;
		flux[0][j] = r * v;
		flux[1][j] = r * v * v + p[k];
		flux[2][j] = v * (e + p[k]);
		flux[3][j] = r * v * z[k];
		// When the outer wave sk runs against the contact's direction, the interface lies in a
		// star region and gets F + sk(U* - U); otherwise the upwind flux stands. Equal states at
		// rest give s = 0 and star = r, so the mass flux is 0 and the momentum flux is p.
		if (s >= 0 ? sl < 0 : sr > 0) {
			double star = r * (sk - v) / (sk - s);
			flux[0][j] += sk * (star - r);
			flux[1][j] += sk * (star * s - r * v);
			flux[2][j] += sk * (star * (e / r + (s - v) * (s + p[k] / (r * (sk - v)))) - e);
			flux[3][j] += sk * (star - r) * z[k];
		}
	}

	private void save(int k) {
		Results r = data.results;
		for (int i = 0; i < n; i++) {
			// T is p/(B rho); the y limits follow these unscaled values, while the frames are
			// divided by their references.
			double[] shown = {rho[i], z[i], u[i], p[i] / (data.B * rho[i])};
			r.rho[i][k] = shown[0] / data.rhoref;
			r.z[i][k] = shown[1] / data.zref;
			r.u[i][k] = shown[2] / data.uref;
			r.T[i][k] = shown[3] / data.Tref;
			for (int q = 0; q < 4; q++) {
				r.y_min[q] = Math.min(r.y_min[q], shown[q]);
				r.y_max[q] = Math.max(r.y_max[q], shown[q]);
			}
		}
	}
}

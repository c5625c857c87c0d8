package laser.juliette.agent.r;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.rosuda.JRI.REXP;
import org.rosuda.JRI.RMainLoopCallbacks;
import org.rosuda.JRI.Rengine;

/**
 * Singleton class that wraps Rengine.
 * Note that clients must catch the RNotStartedException that may be thrown when
 * obtaining the instance.
 */

public class RWrapper implements RMainLoopCallbacks {
	
	/**
     * Reference to the REngine
     */
    private Rengine rEngine;

    /**
     * The singleton instance of this class
     */
    private static RWrapper instance;
    
    /**
     * Creates an instance of this class; reserved for the singleton
     * @throws RNotStartedException
     */
	private RWrapper() throws RNotStartedException {
		// --vanilla skips R's startup and workspace files; --slave suppresses prompts and banners.
		String[] rArgs = {"--vanilla", "--slave"};
        // false keeps JRI from running R's own main loop; this object receives R's console
        // callbacks.
        rEngine = new Rengine(rArgs, false, this);
		// A failed start throws from the constructor, so no half-started wrapper is ever returned.
		checkThatRIsRunning();
    }
        
    /**
     * Creates the singleton instance on the first call; any later calls return
     * that instance. In all cases, always checks that R has successfully started
     * and throws an exception if not.
     * @return
     * @throws RNotStartedException
     */
    public static RWrapper getInstance() throws RNotStartedException {
    	// If construction throws, instance stays null and the next call tries to start R again.
    	if (instance == null) {
    		instance = new RWrapper();
    	}
    	else {
    		// An existing instance is rechecked on every call, so callers always need to handle
    		// RNotStartedException.
    		instance.checkThatRIsRunning();
    	}
    	return instance;
    }
    
    /**
     * Blocks until R finishes starting.  Throws RNotStartedException if R is unable to start.
     * @throws RNotStartedException
     */
    private void checkThatRIsRunning() throws RNotStartedException {
    	// waitForR blocks until R is ready and returns false if it could not start.
    	if (!rEngine.waitForR()) {
    		throw new RNotStartedException();
    	}
    }

    /**
     * Assigns the given value to the named R variable. Creates the variable if it does not exist.
     * @param rVarName
     * @param value
     */
    public void assignVar(String rVarName, double value) {
		double [] valueArray = new double[1];
		valueArray[0] = value;
		// R receives a numeric vector of length one.
		rEngine.assign(rVarName, new REXP(valueArray));
	}

    /**
     * Assigns the given value to the named R variable. Creates the variable if it does not exist.
     * @param rVarName
     * @param value
     */
	public void assignVar(String rVarName, String value) {
		rEngine.assign(rVarName, value);
		// Evaluating the name echoes the value R now holds for the variable.
		System.out.println(rVarName + " = " + rEngine.eval(rVarName));
	}

	/**
	 * Evaluates all the equations listed in the string. Each equation *must* be
	 * on a single text line.
	 * @param equations
	 */
	public void evalEquations(String equations) {
		// Each text line becomes one eval call, so an expression split across lines is evaluated
		// in separate pieces.
		List<String> equationList = parseEquations(equations);
		eval(equationList);
	}
	
	/**
	 * Evaluates all the equations listed in the strings. Each equation *must* be
	 * on a single text line.
	 * @param equations
	 */

	public void eval(List<String> equations) {
		for (String equation : equations) {
			// Each line's result is discarded.
			rEngine.eval(equation);
		}
	}
	
	/**
	 * Evaluates an equation from the named variables.  Ideally, this equation should be
	 * of the form 'var <- expression' so that when something goes wrong, it's easy to detect.
	 * If the expression has some internal result, that might *actually* be what is done, so it is more
	 * difficult to detect that the stated equation was not properly evaluated.
	 * @param equation
	 * @return
	 */
	public double evalAsDouble(String equation) {
		REXP value = rEngine.eval(equation);
		// A null result is reported as an unknown variable, using the whole equation text as the
		// name.
		if (value == null) {
			throw new RVariableUnknownException(equation);
		}
		else if (value.getType() != REXP.XT_DOUBLE && value.getType() != REXP.XT_ARRAY_DOUBLE) {
			System.out.println(equation + " is a " + REXP.xtName(value.getType()) + " " + value.getType());
			throw new RVariableMistypedException(equation, "double");
		}
		else {
			return value.asDouble();
		}
	}
	
	/**
	 * Converts the string of text into a List of equations. Assumes each equation
	 * is on one line.
	 * @param text
	 * @return
	 */
	public List<String> parseEquations(String text) {
		List<String> equations = new LinkedList<String>();
		// readLine splits on \n, \r or \r\n and drops the terminators. Example: "a <- 1\nb <- 2"
		// gives two entries. Empty text gives an empty list.
		BufferedReader equationReader = new BufferedReader(new StringReader(text));
		try {
			String nextLine = equationReader.readLine();
			while (nextLine != null) {
				equations.add(nextLine); // parsing done in eval
				nextLine = equationReader.readLine();
			}
		} catch (IOException e) {
			// On failure the list keeps whatever lines were read before it.
			e.printStackTrace(); // hopefully won't happen when reading from a String
		}
		return equations;
	}

	/**
	 * Runs everything in the named file as an R script.  
	 * R's error message itself is not passed on; an error only shows as a null result.
	 * @param scriptFileName the name of the script file.
	 * @return false if R stopped the script with an error.
	 */
	public boolean runScript(String scriptFileName) {
		// escape the file name so it stays a single R string literal
		String quotedName = scriptFileName.replace("\\", "\\\\").replace("\"", "\\\"");
		// Backslashes are escaped before quotes; the other order would double the backslash added
		// before each quote. Example: a\b"c becomes source("a\\b\"c").
		String command = "source(\"" + quotedName + "\")";
		System.out.println("Command is " + command);
		REXP res = rEngine.eval(command);
		System.out.println("runScript returned " + res);
		return res != null;
	}

	/**
	 * The RMainLoopCallbacks methods below are no-ops; rChooseFile returns null, so no file is
	 * ever chosen.
	 */
	public void rBusy(Rengine arg0, int arg1) {
	}

	public String rChooseFile(Rengine arg0, int arg1) {
		return null;
	}

	public void rFlushConsole(Rengine arg0) {
	}

	public void rLoadHistory(Rengine arg0, String arg1) {
		// Nothing to do here because no history is loaded.
	}

	public String rReadConsole(Rengine arg0, String arg1, int arg2) {
		// Shouldn't get anything here because this isn't interactive.
		return null;
	}

	public void rSaveHistory(Rengine arg0, String arg1) {
		// Nothing to save because this isn't interactive.
	}

	public void rShowMessage(Rengine arg0, String arg1) {
		// Messages from R are ignored.
	}

	public void rWriteConsole(Rengine arg0, String arg1, int arg2) {
		// Console output from R is ignored.
	}
}

/* Stand-in for the megjb native library that GameSdkApplication loads on a China Mobile SIM: empty. */

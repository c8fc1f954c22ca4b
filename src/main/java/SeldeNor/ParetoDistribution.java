package SeldeNor;

final class ParetoDistribution implements ArrayFunction{

	public int type = 0;
	public final double apply(double[] term, double[] interval){

		double value = 0;
		switch (type){
		case 1:
			if (interval[0] >= 1)
				value = 1 - MathUtil.pow(1/interval[0], term[0]); // return cumulative probability or the cdf for x = interval[0]
			break;
		case 2:
			if (interval[0] >= term[1])
				value = 1 - MathUtil.pow(term[1]/interval[0], term[0]); // return cumulative probability or the cdf for x = interval[0]
			break;
		case 3:
			if (interval[0] >= term[1]+term[2])
				value = 1 - MathUtil.pow(term[1]/(interval[0]-term[2]), term[0]); // return cumulative probability or the cdf for x = interval[0]
		}
		return value;
	}
}

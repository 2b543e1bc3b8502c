/*
 * Stand-in for the Fortumo payments SDK (billing is not rebuilt here): 
 * a payment's outcome.
 */
package mp;

public class PaymentResponse {

	private final String productName;

	PaymentResponse(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}
}

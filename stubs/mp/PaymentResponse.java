/*
 * Stand-in for the Fortumo payments SDK (billing is not rebuilt here): 
 * a payment's outcome.
 */
package mp;

public class PaymentResponse {

	private final String serviceId;
	private final String productName;

	PaymentResponse(String serviceId, String productName) {
		this.serviceId = serviceId;
		this.productName = productName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getProductName() {
		return productName;
	}
}

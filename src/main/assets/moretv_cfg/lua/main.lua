-- The entrance: main gets the play page URL and returns the first step.
function main(url)
	g_result = ""
	return fetchStep(url, "onPlayPage")
end
